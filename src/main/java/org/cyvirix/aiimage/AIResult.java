package org.cyvirix.aiimage;

import java.io.Serializable;

/**
 * Base class for the AIImage result.
 * 
 */
public class AIResult implements Serializable {
  /**
   * Fixed so serialized results stay readable while the class shape is unchanged.
   */
  public static final long serialVersionUID = 1L;

  /**
   * Subclasses choose their type in their constructors; the base class keeps the unsupported
   * value.
   */
  public enum AIResultType {
    AI_RESULT_TYPE_UNSUPPORTED,
    AI_RESULT_TYPE_IMAGE, // 只有一张图片的情况
    AI_RESULT_TYPE_JSON,
    AI_RESULT_TYPE_IMAGES,
    AI_RESULT_TYPE_VIDEO
  }

  // The unique id of this result.
  public transient String uuid;

  // result type
  protected AIResultType resultType;

  /**
   * Constructor.
   */
  public AIResult() {
    // A plain AIResult reports the unsupported type until a subclass overwrites this field.
    resultType = AIResultType.AI_RESULT_TYPE_UNSUPPORTED;
  }

  public AIResultType getResultType() {
    return resultType;
  }

  @Override
  public String toString() {
    return "AIResult [resultType=" + resultType + "]";
  }
}

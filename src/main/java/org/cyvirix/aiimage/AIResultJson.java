/*
 * Holds a reply's data string as an AIResult tagged AI_RESULT_TYPE_JSON; toString prints the whole
 * string.
 */
package org.cyvirix.aiimage;

/**
 * Represents result of the AIJson type: the "data" string of the server's reply.
 */
public class AIResultJson extends AIResult {
  private String json;

  public AIResultJson(String json) {
    resultType = AIResultType.AI_RESULT_TYPE_JSON;
    this.json = json;
  }

  @Override
  public String toString() {
    return "AIResultJson [resultType=" + resultType + ", json=" + json + "]";
  }
}

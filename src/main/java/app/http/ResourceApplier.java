/*
 * One-method contract taking a WBRes, a parent id, a position and a page size.
 */
package app.http;

import org.cyvirix.lib.resource.WBRes;

public interface ResourceApplier {
    void apply(WBRes resource, String parentId, int position, int pageSize);
}

// Stand-in for the Tencent X5 SDK (not served by any registry): the request a page error belongs to.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}

// Stand-in for the Tencent X5 SDK (not served by any registry): a page load error.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
}

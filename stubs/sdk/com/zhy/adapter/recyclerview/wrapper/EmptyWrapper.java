// Stand-in for zhy's base-rvadapter (not served by any registry): only declared as a field type by the app.
package com.zhy.adapter.recyclerview.wrapper;

public class EmptyWrapper {
}

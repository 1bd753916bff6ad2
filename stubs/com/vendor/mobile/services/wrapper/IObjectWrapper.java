// Stand-in for the vendor's object wrapper: an interface whose binder is sent across a process.
package com.vendor.mobile.services.wrapper;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
}

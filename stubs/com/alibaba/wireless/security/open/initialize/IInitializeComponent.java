// Stand-in for the security guard's initialize component types (com.alibaba.wireless.security.open):
// the listener told when initialising ends.
package com.alibaba.wireless.security.open.initialize;

public interface IInitializeComponent {
    interface IInitFinishListener {
        void onSuccess();

        void onError();
    }
}

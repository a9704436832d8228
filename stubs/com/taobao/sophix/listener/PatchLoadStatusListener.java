// Stand-in for the hot-fix patch service, which no registry here serves: see README.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}

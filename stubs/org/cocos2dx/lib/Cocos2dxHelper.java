// Stand-in for the cocos2d-x engine's helper: there is no GL thread in this build, so work meant
// for it runs at once on the calling thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}

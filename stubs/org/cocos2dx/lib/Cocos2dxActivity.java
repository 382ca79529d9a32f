// Stand-in for the cocos2d-x engine's activity: the engine is not part of this build. It is a plain
// Activity with the one member that the project calls; it starts no GL view and no Lua.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    // The engine hides the navigation buttons when asked; this stand-in has no engine view to hide them for.
    public void setEnableVirtualButton(boolean value) {
    }
}

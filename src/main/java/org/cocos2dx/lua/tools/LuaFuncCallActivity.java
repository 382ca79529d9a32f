package org.cocos2dx.lua.tools;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity base: once the engine's activity is created, Tools is set up with it so
 * that Lua's calls into Tools find the activity.
 */
public class LuaFuncCallActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.initTools(this);
    }
}

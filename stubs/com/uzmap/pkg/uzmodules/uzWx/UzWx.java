// Stand-in for the uzmap engine's wx module: the call context a page registered for messages
// from a mini program.
package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzWx {
	public static UZModuleContext miniToApp;
}

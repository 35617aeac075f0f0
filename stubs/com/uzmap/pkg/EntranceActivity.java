// Stand-in for the uzmap engine's entrance screen: a plain Activity.
package com.uzmap.pkg;

public class EntranceActivity extends android.app.Activity {
}

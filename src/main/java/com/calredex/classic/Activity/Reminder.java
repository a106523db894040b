/*
 * An empty activity with no layout or behaviour of its own.
 */
package com.calredex.classic.Activity;

import android.app.Activity;

public class Reminder extends Activity{

}

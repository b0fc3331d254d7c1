/*
 * Defines an activity that adds nothing to Capacitor's BridgeActivity and inherits all of its
 * behavior.
 */
package belrerex.apps.g1.c71.visitor;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
}

/* Stand-in for the Bmob cloud SDK (not served by the registry, and a hosted service): the app only
 * initialises it, and nothing is sent anywhere. */
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    public static void initialize(Context context, String applicationId) {
    }
}

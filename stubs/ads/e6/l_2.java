// Stand-in for the ad SDK's initializer (not served here): it does nothing and calls no listener.
package e6;

import android.content.Context;

public class l_2 {
    public static void a(Context context, j6.c_2 listener) {
    }
}

// Stand-in for Folivora (cn.cricin.folivora): the app's layouts use no Folivora attributes, so the
// context is used as it is.
package cn.cricin.folivora;

import android.content.Context;

public class Folivora {
    public static Context wrap(Context base) {
        return base;
    }
}

/*
 * Holds the package-specific push permission names as string constants, so code can refer to them
 * without retyping the text.
 */
package cn.sollezo.sollezo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cn.sollezo.sollezo.permission.C2D_MESSAGE";
        public static final String MESSAGE = "cn.sollezo.sollezo.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "cn.sollezo.sollezo.permission.MIPUSH_RECEIVE";
    }
}

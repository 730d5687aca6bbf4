/*
 * Holds a table from State ordinal to a small case number, sized to the count of State constants:
 * ordinals 1, 3, 2 and 0 map to 1, 2, 3 and 4, and any other slot stays 0.
 */
package app.install;

public abstract class EnumSwitchMap {

   public static final int[] $SwitchMap$app$install$State = new int[State.values().length];

    static {
        try {
            $SwitchMap$app$install$State[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$install$State[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$install$State[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$install$State[0] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}

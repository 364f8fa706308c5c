// Stand-in for kotlinx.coroutines.internal.SystemPropsKt (AVAILABLE_PROCESSORS).
package unnamed;

public final class SystemDefaults {
    public static final int value = Runtime.getRuntime().availableProcessors();
}

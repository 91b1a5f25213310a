package di;

/**
 * The root of the app's dependency graph, from which the weather view model's factories are
 * built (InitializerViewModelFactory's first constructor).
 */
public class AppComponent {
}

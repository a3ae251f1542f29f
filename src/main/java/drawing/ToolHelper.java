package drawing;

/**
 * Type of EraserActivity's auxHelper field, which nothing uses.
 */
public class ToolHelper {
}

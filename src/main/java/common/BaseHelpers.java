package common;

/**
 * Base of strings.StringHelpersBase; it declares no members.
 */
public class BaseHelpers {
}

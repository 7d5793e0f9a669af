/*
 * Declares no members, so StringHelpers gets only what common.BaseHelpers provides.
 */
package strings;

public class StringHelpersBase extends common.BaseHelpers {
}

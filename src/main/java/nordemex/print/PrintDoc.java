/*
 * Empty public class in the print package with no members.
 */
package nordemex.print;

public class PrintDoc
{
}

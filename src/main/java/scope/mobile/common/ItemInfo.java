/*
 * Plain holder for an item's name, code and image, each defaulting to an empty string.
 */
package scope.mobile.common;

public class ItemInfo {
	public String itemName = "";
	public String itemCode = "";
	public String itemImage = "";
	
}

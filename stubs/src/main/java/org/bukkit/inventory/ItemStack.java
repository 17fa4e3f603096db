// Stand-in for the Bukkit API: an item type with its data value, amount and meta.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final int typeId, amount;
	private final short data;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(int typeId, int amount, short data) {
		this.typeId = typeId;
		this.amount = amount;
		this.data = data;
	}

	public int getTypeId() {
		return typeId;
	}

	public short getDurability() {
		return data;
	}

	/**
	 * Live meta here; Bukkit returns a copy.
	 */
	public ItemMeta getItemMeta() {
		return meta;
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta;
		return true;
	}

	@Override
	public String toString() {
		return amount + " of " + typeId + ":" + data + " named " + meta.getDisplayName();
	}
}

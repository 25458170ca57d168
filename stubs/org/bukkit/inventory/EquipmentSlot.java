// Stand-in for the Bukkit API's EquipmentSlot: the hand that a click is made with.
package org.bukkit.inventory;

/**
 * Only the hands; Bukkit's enum also has armour slots.
 */
public enum EquipmentSlot {
    HAND,
    OFF_HAND
}

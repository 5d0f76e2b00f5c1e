/*
 * Lets a permitted player open the ban/kick menu on another player by hitting them, either with an
 * iron sword whose display name is "bansword" or with an arrow shot from a bow named "banbow".
 * onLaunch records each qualifying arrow against its shooter in a shared map. When that arrow hits
 * a player, onEntityDamage looks it up, calls core.banGui.openBanKick for the shooter with the
 * target's name and drops the entry. The shoot event must come before the hit for an arrow to
 * count.
 */
package Handlers;

import Main.Core;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class onArrowEvents implements Listener {
    Core core;

    /**
     * Maps an arrow to its shooter; onLaunch fills it and onEntityDamage empties it, and an arrow
     * that never hits a player stays in the map.
     */
    private HashMap<Projectile, Player> players = new HashMap<>();
    public onArrowEvents(Core core) {
        this.core = core;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        if (e.getEntity().getType() == EntityType.PLAYER) { //Player got hit Event
            if (e.getDamager().getType() == EntityType.PLAYER) { //Sword hit

                final Player p = (Player) e.getDamager();
                final Player t = (Player) e.getEntity();

                final ItemStack hand = p.getInventory().getItemInHand();
                if (hand == null) {
                    return;
                }
                // All three tests must pass, and the name test ignores case, so "BanSword" also
                // matches; the sword permission is checked only once the item matches.
                if (hand.hasItemMeta() && "bansword".equalsIgnoreCase(hand.getItemMeta().getDisplayName()) && hand.getType() == Material.IRON_SWORD) {
                    if (p.hasPermission("ChatClear.Sword")) {
                        core.banGui.openBanKick(p,t.getName());
                    }
                }
            }else if (e.getDamager().getType() == EntityType.ARROW) {
                final Projectile arrow = (Projectile) e.getDamager();
                // Null for any arrow that onLaunch did not record, such as one from an unnamed bow
                // or from a player lacking the bow permission, so that hit is ignored.
                final Player p = players.get(arrow);
                final Player t = (Player) e.getEntity();

                if (p == null) {
                    return;
                }

                core.banGui.openBanKick(p,t.getName());
                // Removing the entry after use means one arrow can open the menu at most once.
                players.remove(arrow);
            }
        }
    }

    @EventHandler public void onLaunch(EntityShootBowEvent e) {
        if (e.getEntity().getType() == EntityType.PLAYER) {
            final ItemStack bow = e.getBow();
            final Player p = (Player) e.getEntity();

            if (bow == null) {
                return;
            }
            if (p == null) {
                return;
            }
            if (!bow.hasItemMeta()) {
                return;
            }
            final ItemMeta meta = bow.getItemMeta();

            final Projectile arrow = (Projectile) e.getProjectile();

            // The bow permission is checked when the arrow is shot, not when it hits.
            if (!p.hasPermission("ChatClear.Bow")) {
                return;
            }
            if ("banbow".equalsIgnoreCase(meta.getDisplayName())) {
                players.put(arrow,p);
            }
        }
    }


}

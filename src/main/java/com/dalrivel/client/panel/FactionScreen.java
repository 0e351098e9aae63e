/*
 * Shows a centered faction panel built only from the client faction cache. The layout method sizes
 * the panel and adds a done button, accept and decline buttons while an invite is pending, and one
 * invite-or-leave button per visible online player. The drawing method paints the panel, invite
 * line, member list and player names on the same row grid, and the delta handler shifts the scroll
 * by one row and reruns layout. Each action sends its request plus a sync request, then swaps in a
 * fresh screen that keeps the scroll offset.
 */
package com.dalrivel.client.panel;

import com.dalrivel.client.ClientFactionCache;
import com.dalrivel.network.FactionActionPacket;
import com.dalrivel.network.ModNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * Faction management: invite players / leave faction / accept or decline invites. This screen only presents cached state and sends requests.
 */
@OnlyIn(Dist.CLIENT)
public class FactionScreen extends Screen {

  private static final int BG = 0xC0101010, BORDER = 0xFF5A5A5A, TEXT = 0xFFE0E0E0, MUTED = 0xFF9A9A9A, GOLD = 0xFFFFC060;
  private static final int ROW_H = 20;

  private final Screen parent;
  /**
   * Set by the layout method and read by drawing and scrolling, so both depend on layout having
   * run first.
   */
  private int left, top, panelWidth, panelHeight;
  /**
   * Index of the first online player shown. Layout clamps it, and reopen copies it into the new
   * screen.
   */
  private int scroll;

  public FactionScreen(@Nullable Screen parent) {
    super(Component.m_237115_("dalrivel.faction.title"));
    this.parent = parent;
  }

  @Override
  protected void m_7856_() {
    // The panel is capped at 360 by 240 and keeps at least a 20 px margin. For example, a screen
    // 427 wide gives panelWidth 360 and left 33.
    panelWidth = Math.min(360, this.f_96543_ - 40);
    panelHeight = Math.min(240, this.f_96544_ - 40);
    left = (this.f_96543_ - panelWidth) / 2;
    top = (this.f_96544_ - panelHeight) / 2;

    // The done button sits 26 px above the panel bottom, below the list area, which ends 28 to 30
    // px above it.
    int bottom = top + panelHeight - 26;
    this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
        .m_252987_(left + panelWidth - 60, bottom, 54, 20).m_253136_());

    // Pending invite: accept / decline buttons.
    if (ClientFactionCache.pendingFrom() != null) {
      this.m_142416_(Button.m_253074_(Component.m_237115_("dalrivel.faction.accept"), b -> acceptInvite())
          .m_252987_(left + 8, top + 20, 64, 18).m_253136_());
      this.m_142416_(Button.m_253074_(Component.m_237115_("dalrivel.faction.decline"), b -> declineInvite())
          .m_252987_(left + 76, top + 20, 64, 18).m_253136_());
    }

    // Online players: invite, or leave for members of your own faction.
    List<ClientFactionCache.Online> online = ClientFactionCache.online();
    // listTop and maxRows use the same formula here, in the render method and in the scroll
    // handler. They must agree so each row's button lines up with the name drawn for it. With
    // panelHeight 240 and no invite, (240 - 30 - 38) / 20 gives 8 rows.
    int listTop = top + (ClientFactionCache.pendingFrom() != null ? 60 : 38);
    int maxRows = Math.max(1, (top + panelHeight - 30 - listTop) / ROW_H);
    // Pulls scroll back if the online list shrank. With 10 players and 8 rows, scroll is at most
    // 2.
    scroll = Math.min(scroll, Math.max(0, online.size() - maxRows));
    for (int i = 0; i < maxRows; i++) {
      int idx = scroll + i;
      // Stops early when fewer players remain than there are rows.
      if (idx >= online.size()) break;
      ClientFactionCache.Online o = online.get(idx);
      int y = listTop + i * ROW_H;
      String key = o.sameFaction() ? "dalrivel.faction.leave" : "dalrivel.faction.invite";
      // The handler captures this row's entry rather than its index, so it stays tied to the
      // player it was built for.
      Button button = Button.m_253074_(Component.m_237115_(key), b -> onRowAction(o))
          .m_252987_(left + panelWidth - 68, y, 60, 16).m_253136_();
      button.m_257544_(Tooltip.m_257550_(Component.m_237115_(key + ".tooltip")));
      this.m_142416_(button);
    }
  }

  private void onRowAction(ClientFactionCache.Online o) {
    if (o.sameFaction()) {
      // Leaving names no target, so the id slot is null.
      ModNetwork.sendFaction(FactionActionPacket.Action.LEAVE, null);
    } else {
      ModNetwork.sendFaction(FactionActionPacket.Action.INVITE, o.id());
    }
    // Every action is followed by a sync request before the screen is rebuilt from the cache.
    requestSync();
    reopen();
  }

  // Reopens the screen with the same parent and scroll position.
  private void reopen() {
    Minecraft mc = Minecraft.m_91087_();
    // With no client instance there is nothing to swap, so the action stays sent but the screen is
    // left as is.
    if (mc == null) return;
    FactionScreen fresh = new FactionScreen(parent);
    // Carrying scroll over keeps the list at the same place after an action.
    fresh.scroll = this.scroll;
    mc.m_91152_(fresh);
  }

  private void acceptInvite() { ModNetwork.sendFaction(FactionActionPacket.Action.ACCEPT, null); requestSync(); reopen(); }
  private void declineInvite() { ModNetwork.sendFaction(FactionActionPacket.Action.DECLINE, null); requestSync(); reopen(); }
  private void requestSync() { ModNetwork.sendFaction(FactionActionPacket.Action.REQUEST_SYNC, null); }

  @Override
  public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    this.m_280273_(g);
    int right = left + panelWidth, bottom = top + panelHeight;
    g.m_280509_(left, top, right, bottom, BG);
    g.m_280637_(left, top, panelWidth, panelHeight, BORDER);
    g.m_280056_(this.f_96547_, this.f_96539_.getString(), left + 8, top + 7, TEXT, false);

    // Invitation text.
    if (ClientFactionCache.pendingFrom() != null) {
      // The name can be absent even while an invite is pending, and then "?" is shown.
      String who = ClientFactionCache.pendingFromName();
      g.m_280614_(this.f_96547_, Component.m_237110_("dalrivel.faction.invite_from",
              who == null ? "?" : who),
          left + 146, top + 25, GOLD, false);
    }

    // My faction's member list.
    List<String> members = ClientFactionCache.members();
    // With no members, the translated "none" text stands in for the joined names.
    String mine = members.isEmpty() ? Component.m_237115_("dalrivel.faction.none").getString() : String.join(", ", members);
    g.m_280614_(this.f_96547_, Component.m_237110_("dalrivel.faction.my_faction", mine),
        left + 8, ClientFactionCache.pendingFrom() != null ? top + 46 : top + 24, MUTED, false);

    // Online list.
    List<ClientFactionCache.Online> online = ClientFactionCache.online();
    int listTop = top + (ClientFactionCache.pendingFrom() != null ? 60 : 38);
    // The value equals the layout method's formula, because bottom is top + panelHeight.
    int maxRows = Math.max(1, (bottom - 30 - listTop) / ROW_H);
    if (!online.isEmpty()) {
      g.m_280588_(left + 2, listTop - 2, right - 2, bottom - 28);
      // Members of your own faction get a highlighted row.
      for (int i = 0; i < maxRows; i++) {
        int idx = scroll + i;
        if (idx >= online.size()) break;
        ClientFactionCache.Online o = online.get(idx);
        int y = listTop + i * ROW_H;
        // The highlight band starts 2 px above the row and is 18 px tall, so it frames the name
        // drawn at y + 4.
        if (o.sameFaction()) g.m_280509_(left + 4, y - 2, right - 4, y + 16, 0xFF2E5C8A);
        g.m_280056_(this.f_96547_, o.name(), left + 8, y + 4, o.sameFaction() ? 0xFFFFFFFF : TEXT, false);
      }
      g.m_280618_();
    } else {
      g.m_280614_(this.f_96547_, Component.m_237115_("dalrivel.faction.no_online"),
          left + 8, listTop, MUTED, false);
    }

    // Widgets are drawn after the panel so the buttons sit on top of it.
    super.m_88315_(g, mouseX, mouseY, partialTick);
  }

  @Override
  public boolean m_6050_(double mx, double my, double delta) {
    List<ClientFactionCache.Online> online = ClientFactionCache.online();
    int listTop = top + (ClientFactionCache.pendingFrom() != null ? 60 : 38);
    int maxRows = Math.max(1, (top + panelHeight - 30 - listTop) / ROW_H);
    int maxScroll = Math.max(0, online.size() - maxRows);
    // Only the sign of delta counts, so each notch moves one row, and a positive delta moves
    // toward the top.
    int next = scroll - (int) Math.signum(delta);
    // At either end the clamped value stays the same, so nothing is rebuilt and the event goes to
    // super.
    if (Math.max(0, Math.min(maxScroll, next)) != scroll) {
      scroll = Math.max(0, Math.min(maxScroll, next));
      this.m_169413_();
      // Rerunning layout recreates the row buttons so they line up with the names at the new
      // offset.
      this.m_7856_();
      return true;
    }
    return super.m_6050_(mx, my, delta);
  }

  @Override
  public void m_7379_() {
    // Control returns to the stored parent, which may be null.
    if (this.f_96541_ != null) this.f_96541_.m_91152_(parent);
  }

  @Override
  public boolean m_7043_() {
    return false;
  }
}

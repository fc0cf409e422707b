package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/** Stand-in for the host's player: spectator flag, eye height, and the chat lines it was sent. */
public class EntityPlayer extends EntityLivingBase implements ICommandSender {
    public final List<String> chat = new ArrayList<>();
    public boolean spectator;

    public EntityPlayer(World world) { super(world); }

    @Override
    public float func_70047_e() { return 1.62F; }

    public boolean func_175149_v() { return spectator; }

    @Override
    public void func_145747_a(TextComponentString message) { chat.add(message.getUnformattedText()); }
}

package br.exobosses;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Stand-in for the bosses mod's champion: its synchronized rank, element and cast telegraph. */
public class EntityChampion extends EntityLivingBase {
    public int rank, element, castKind = -1;
    public BlockPos mark = new BlockPos(0, 0, 0);

    public EntityChampion(World world) { super(world); }

    public int visualRank() { return rank; }

    public int visualElement() { return element; }

    public int castKind() { return castKind; }

    public boolean casting() { return castKind >= 0; }

    public BlockPos mark() { return mark; }
}

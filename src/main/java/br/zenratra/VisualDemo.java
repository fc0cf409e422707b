/*
 * Registers a /zenratra command that triggers cosmetic previews. Execution accepts only "teste
 * <name>", forwards the name to ClientVisual.preview and tells the sender that no power was used.
 * Tab completion offers "teste" for the first word and the effect names after it.
 */
package br.zenratra;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public final class VisualDemo extends CommandBase {
    private final ClientVisual engine;
    public VisualDemo(ClientVisual engine) { this.engine = engine; }
    public String func_71517_b() { return "zenratra"; }
    public int func_82362_a() { return 0; }
    public String func_71518_a(ICommandSender sender) {
        return "/zenratra teste impacto|salto|vazio|teleporte|investida|corte|corte_sombrio|meteoro|fenda|corte_vertical|conjuracao|reflexao|bloqueio_espada|bloqueio_maos|bloqueio_escudo|aparar";
    }

    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Any other argument count or first word throws with the usage text. The second word is
        // passed on exactly as typed, so what happens with a name outside the list is decided by
        // preview.
        if (args.length != 2 || !args[0].equals("teste")) throw new WrongUsageException(func_71518_a(sender));
        engine.preview(args[1]);
        sender.func_145747_a(new TextComponentString("[Exo Visual] Prévia cosmética; nenhum poder foi usado."));
    }

    /**
     * Keep this list matched with the usage string. Completion offers these names for every
     * position after the first, not only the second.
     */
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos target) {
        return args.length == 1 ? func_71530_a(args, "teste")
                : func_71530_a(args, "impacto", "salto", "vazio", "teleporte",
                "investida", "corte", "corte_sombrio", "meteoro", "fenda", "corte_vertical",
                "conjuracao", "reflexao", "bloqueio_espada", "bloqueio_maos", "bloqueio_escudo", "aparar");
    }
}

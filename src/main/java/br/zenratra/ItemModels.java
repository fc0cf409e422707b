/*
 * During model registration, when visuals and models are enabled and EXOARSENAL is not loaded,
 * gives each EXOORIGENS ring, amulet and bracelet eight zenratra inventory models. Each item also
 * gets a mesh that chooses one of those models from the stack's style value.
 */
package br.zenratra;

import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/** Style-indexed models for the EXOORIGENS ring, amulet and bracelet. */
public final class ItemModels
{
    /** These models are registered only while EXOARSENAL is absent. */
    public static boolean ownsLegacyModels(){return !Loader.isModLoaded("exoarsenal");}

    /**
     * LOWEST priority makes this handler run after other handlers of the same event.
     */
    @SubscribeEvent(priority=EventPriority.LOWEST)
    public void register(ModelRegistryEvent event)
    {
        if(!VisualSettings.enabled||!VisualSettings.models||!ownsLegacyModels())return;
        for(String p:new String[]{"ring","amulet","bracelet"})
        {
            Item item=Item.field_150901_e.func_82594_a(new ResourceLocation("exoorigens",p)); if(item==null)continue;
            ModelResourceLocation[] r=new ModelResourceLocation[8];
            for(int i=0;i<r.length;i++)r[i]=new ModelResourceLocation("zenratra:"+p+"_"+i,"inventory");
            // Style is clamped to 0..7, so 12 selects variant 7, and a stack without a tag uses
            // variant 0.
            ModelBakery.registerItemVariants(item,r); ModelLoader.setCustomMeshDefinition(item,s->r[Math.max(0,Math.min(7,s.func_77942_o()?s.func_77978_p().func_74762_e("style"):0))]);
        }
    }
}

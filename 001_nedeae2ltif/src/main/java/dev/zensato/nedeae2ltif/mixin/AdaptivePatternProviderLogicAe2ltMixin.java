/*
 * Intercepts the adaptive provider's pattern push so that hosts with the overloaded capability
 * push through Ae2LtProviderDispatch instead of the original code. The host's block entity must
 * implement the accessor interface and report the capability; otherwise the original push runs
 * unchanged. On the rerouted path, the original blocking setting, pattern inputs and filtered
 * active sides are passed to the dispatcher. The original after-push hook is called only on
 * success, and the original method never runs.
 */
package dev.zensato.nedeae2ltif.mixin;

import appeng.api.config.Settings;
import appeng.api.config.YesNo;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.helpers.patternprovider.PatternProviderLogicHost;

import com.fish_dan_.data_energistics.ae2.patternprovider.adaptive.AdaptivePatternProviderLogic;

import dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtAfterPushInvoker;
import dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtProviderDispatch;
import dev.zensato.nedeae2ltif.compat.ae2lt.Nedeae2ltifAe2ltHostAccessor;

import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AdaptivePatternProviderLogic.class)
public abstract class AdaptivePatternProviderLogicAe2ltMixin implements Ae2LtAfterPushInvoker {

    @Shadow
    private PatternProviderLogicHost host;

    @Shadow
    private IActionSource actionSource;

    @Shadow
    private Set<Direction> getActiveSidesFiltered() {
        throw new AssertionError();
    }

    @Shadow
    private Set<AEKey> getPatternInputs() {
        throw new AssertionError();
    }

    /**
     * Exposes the target's private dataEnergistics$afterPushPattern through the interface, so the
     * injection below can call it.
     */
    @Override
    @Invoker("dataEnergistics$afterPushPattern")
    public abstract void nedeae2ltif$afterPushPattern();

    /**
     * Runs before any of the original push logic, and can cancel it.
     */
    @Inject(method = "pushPattern", at = @At("HEAD"), cancellable = true)
    private void nedeae2ltif$routeAe2ltPush(IPatternDetails patternDetails, KeyCounter[] inputHolder,
            CallbackInfoReturnable<Boolean> cir) {
        BlockEntity blockEntity = this.host.getBlockEntity();
        // Returning without touching cir lets the original pushPattern run as normal.
        if (!(blockEntity instanceof Nedeae2ltifAe2ltHostAccessor host)
                || !host.nedeae2ltif$hasAe2ltProvider()) {
            return;
        }
        // Blocking is true only when the BLOCKING_MODE setting is YES.
        boolean pushed = Ae2LtProviderDispatch.push(
                patternDetails,
                inputHolder,
                this.host,
                this.host.getGrid(),
                this.actionSource,
                this.host.getConfigManager().getSetting(Settings.BLOCKING_MODE) == YesNo.YES,
                this.getPatternInputs(),
                this.getActiveSidesFiltered(),
                host.nedeae2ltif$isAe2ltWireless());
        if (pushed) {
            this.nedeae2ltif$afterPushPattern();
        }
        // Setting the return value cancels the original in both outcomes, so a failed dispatch
        // returns false without falling back to the original push.
        cir.setReturnValue(pushed);
    }
}

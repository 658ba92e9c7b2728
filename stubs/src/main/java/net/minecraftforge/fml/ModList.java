// Stand-in for Forge 47's ModList: the ids of the mods the loader found, which the host fills.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    public final Set<String> mods = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}

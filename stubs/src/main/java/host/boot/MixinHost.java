// Stand-in of a launcher's Mixin service (plain, for running the mod here): feeds Mixin the game's classes.
package host.boot;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/** Mixin's state is global to the JVM: it boots once; each later run only swaps in its fresh GameLoader. */
public final class MixinHost extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    private static volatile GameLoader loader;
    private static IMixinTransformer transformer;
    private static boolean booted;

    /** Points Mixin at this run's loader; the first call boots Mixin with the mod's configs. */
    public static synchronized void start(GameLoader gameLoader, List<String> configs) throws Exception {
        loader = gameLoader;
        if (booted) return;
        System.setProperty("mixin.service", MixinHost.class.getName());
        MixinBootstrap.init();
        for (String config : configs) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        if (transformer == null) throw new IllegalStateException("Mixin offered no transformer");
        booted = true;
    }

    /** The class bytes with every mixin aimed at the class applied. */
    static byte[] transform(String name, byte[] bytes) {
        IMixinTransformer t = transformer;
        // Both name arguments get the same string because this host does no name remapping, and
        // until Mixin has offered a transformer the bytes pass through unchanged.
        return t == null ? bytes : t.transformClassBytes(name, name, bytes);
    }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) transformer = factory.createTransformer();
        super.offer(internal);
    }

    @Override
    public String getName() {
        return "DalrivelHost";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_17;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return loader.getResourceAsStream(name);
    }

    // IClassProvider

    @Deprecated // still part of IClassProvider
    @Override
    public URL[] getClassPath() {
        return loader.getURLs();
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, loader);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader);
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, MixinHost.class.getClassLoader());
    }

    // IClassBytecodeProvider: the untransformed class, from the game's locations or else the parent's class path

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // runTransformers is ignored: the node is always read from the untransformed class file,
        // even when Mixin asks for transformers to have been run.
        String dotted = name.replace('/', '.');
        byte[] bytes = loader.rawBytes(dotted);
        if (bytes == null) {
            try (InputStream in = loader.getResourceAsStream(dotted.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(dotted);
                bytes = in.readAllBytes();
            }
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, readerFlags);
        return node;
    }
}

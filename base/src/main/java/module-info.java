/**
 * The framework's base: collections, solo values, strings, time, io tunnels and small helpers.
 */
module com.calnolio.base {
    // Transitive, so modules that read this one also read the annotations, such as Nullable, that
    // appear in its public signatures.
    requires transitive annotations;

    exports com.calnolio.base.collection;
    exports com.calnolio.base.collection.list;
    exports com.calnolio.base.collection.listset;
    exports com.calnolio.base.collection.map;
    exports com.calnolio.base.collection.set;
    exports com.calnolio.base.collection.solo;
    exports com.calnolio.base.collection.tree;
    exports com.calnolio.base.collection.tree.project;
    exports com.calnolio.base.crypto;
    exports com.calnolio.base.io;
    exports com.calnolio.base.io.particle;
    exports com.calnolio.base.io.resource;
    exports com.calnolio.base.misc;
    exports com.calnolio.base.numeric;
    exports com.calnolio.base.scotty;
    exports com.calnolio.base.string;
    exports com.calnolio.base.sugar;
    exports com.calnolio.base.superjava;
    exports com.calnolio.base.time;

    // Lets ServiceLoader.load(ResourceLoader.class) in ResourceTunnels find the loaders that other
    // modules provide for their resources.
    uses com.calnolio.base.io.resource.ResourceLoader;
}

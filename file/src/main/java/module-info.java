/**
 * Paths of files and directories, and tunnels into files.
 */
module com.calnolio.file {
    requires transitive com.calnolio.base;

    exports com.calnolio.file;
}

/*
 * Caches files on disk keyed by arbitrary strings, hashing each key with SHA-256 into a hex name
 * for the underlying DiskStore. Each entry has two files: index 0 holds metadata and index 1 holds
 * data. Readers get a FileSnapshot and writers get a FileEditor. Each can switch to the other
 * while holding the store's lock.
 */
package app.diskcache

import fileio.ByteString
import fileio.FileSystem
import fileio.Path
import fileio.SystemFileSystem
import tasks.TaskRunner

class DiskCache(
    maxSize: Long,
    directory: Path,
    fileSystem: SystemFileSystem,
    taskRunner: TaskRunner
) :
    Cache {
    val store =
        DiskStore(fileSystem, directory, taskRunner, maxSize)

    override val fileSystem: FileSystem = fileSystem

    /**
     * Equal keys hash to the same name, so lookups and edits for one key reach the same store
     * entry; a null from the store is passed through.
     */
    override fun openSnapshot(key: String): FileSnapshot? {
        val snapshot = store.get(
            ByteString.encodeUtf8(key).digest("SHA-256").hex()
        )
        return if (snapshot != null) {
            FileSnapshot(snapshot)
        } else {
            null
        }
    }

    override fun openEditor(key: String): FileEditor? {
        val editor = store.edit(
            ByteString.encodeUtf8(key).digest("SHA-256").hex()
        )
        return if (editor != null) {
            FileEditor(editor)
        } else {
            null
        }
    }

    class FileSnapshot(val snapshot: DiskStore.StoreSnapshot) : Cache.CacheSnapshot {
        override val metadata: Path
            get() = snapshot.file(0)
        override val data: Path
            get() = snapshot.file(1)

        override fun edit(): FileEditor? {
            val store = snapshot.diskStore
            // Closing the snapshot and opening the editor under one lock on the store keeps
            // another thread that locks the store from editing the entry between the two steps.
            val editor = synchronized(store) {
                snapshot.close()
                store.edit(snapshot.entry.key)
            }
            return if (editor != null) {
                FileEditor(editor)
            } else {
                null
            }
        }

        override fun close() {
            snapshot.close()
        }
    }

    class FileEditor(val editor: DiskStore.StoreEditor) {
        val data: Path
            get() = editor.file(1)
        val metadata: Path
            get() = editor.file(0)

        fun edit(): FileSnapshot? {
            val store = editor.diskStore
            val snapshot = synchronized(store) {
                // The commit and the read-back happen under the same store lock, so no other
                // change that takes that lock can come between them.
                editor.complete(true)
                store.get(editor.entry.key)
            }
            return if (snapshot != null) {
                FileSnapshot(snapshot)
            } else {
                null
            }
        }

        /**
         * Completing with false leaves the edit uncommitted.
         */
        fun abort() {
            editor.complete(false)
        }

    }
}

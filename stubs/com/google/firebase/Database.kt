// Stand-in for Firebase Realtime Database, no server here: one in-memory tree of maps.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

private fun keys(path: String) = path.split('/').filter { it.isNotEmpty() }

private fun read(node: Any?, keys: List<String>) = keys.fold(node) { n, key -> (n as? Map<*, *>)?.get(key) }

/** A copy of [node] with [value] at [keys]; null removes. */
private fun write(node: Any?, keys: List<String>, value: Any?): Any? = if (keys.isEmpty()) value else
    ((node as? Map<*, *>)?.toMutableMap() ?: mutableMapOf()).apply {
        val child = write(get(keys[0]), keys.drop(1), value)
        if (child == null) remove(keys[0]) else put(keys[0], child)
    }.ifEmpty { null }

object FirebaseDatabase {
    internal var root: Any? = null
    fun getInstance() = this
    fun getReference(path: String) = DatabaseReference(keys(path))
}

class DatabaseReference(private val path: List<String>) {
    fun child(path: String) = DatabaseReference(this.path + keys(path))

    /**
     * Completes at once from memory; the real get is asynchronous and can fail.
     */
    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(read(FirebaseDatabase.root, path)))

    fun setValue(value: Any?): Task<Void> {
        FirebaseDatabase.root = write(FirebaseDatabase.root, path, value)
        return Tasks.forResult(null)
    }

    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        update.forEach { (key, value) -> child(key).setValue(value) }
        return Tasks.forResult(null)
    }
}

class DataSnapshot(val value: Any?) {
    fun child(path: String) = DataSnapshot(read(value, keys(path)))
    fun exists() = value != null

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(type: Class<T>) = value as T?
}

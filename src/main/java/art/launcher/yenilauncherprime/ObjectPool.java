/*
 * Subclasses supply create, which makes each new pooled object.
 */
package art.launcher.yenilauncherprime;

/**
 * Base of the object pools; a subclass says how a new object is made.
 */
abstract class ObjectPool<T> {
    protected abstract T create();
}

/*
 * A descriptor that always reports itself as inline and passes 1 to its base constructor. It
 * equals another MethodSignature with the same serial name, element contents, element count, and
 * per-element descriptor names and kinds.
 */
package app.schema

public class MethodSignature(serialName: String, kind: SignatureKind) : Descriptor(serialName, kind, 1) {
    private val inline = true

    override val isInline: Boolean
        get() = inline

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is MethodSignature) {
            return false
        }

        if (serialName != other.serialName) {
            return false
        }

        if (!other.inline || !elements.value.contentEquals(other.elements.value)) {
            return false
        }

        if (other.elementsCount != elementsCount) {
            return false
        }

        for (i in 0 until elementsCount) {
            if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName) {
                return false
            }

            if (getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) {
                return false
            }
        }

        return true
    }

    public override fun hashCode(): Int {
        // The hash comes only from the base hash, so it ignores the per-element checks made in
        // equals.
        return 31 * super.hashCode()
    }
}

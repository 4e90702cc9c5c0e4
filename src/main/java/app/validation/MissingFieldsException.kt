/*
 * A serialization error carrying the names of the fields that were missing.
 */
package app.validation

class MissingFieldsException(
    val missingFields: ArrayList<String>,
    message: String?,
    cause: MissingFieldsException?,
) : kotlinx.serialization.SerializationException(message, cause)

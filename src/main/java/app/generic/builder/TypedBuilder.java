/*
 * Generic builder type that fixes the base builder's self type to itself.
 */
package app.generic.builder;

public final class TypedBuilder<TranscodeType> extends BaseBuilder<TypedBuilder<TranscodeType>, TranscodeType> {
}

/*
 * Declares an empty final class with no declared members.
 */
package kr.nortetec.renamovies;

public final class ResourceHolderUnused {
}

/*
 * Creates one MovieServiceManager when this class is first used and shares it through instance.
 */
package kr.nortetec.renamovies.service;

class ServiceStateHolder {
	static final MovieServiceManager	instance	= new MovieServiceManager();
}

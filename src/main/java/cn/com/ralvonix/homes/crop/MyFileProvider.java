/*
 * Adds nothing to FileProvider, so all behaviour comes from the androidx class.
 */
package cn.com.ralvonix.homes.crop;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}

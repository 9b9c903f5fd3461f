package com.solmevia.filemanager.opt

/**
 * 重命名文件的最终结果
 *
 * @param newPath 重命名后的新路径
 * @param error 错误原因，默认为“”
 * @param extChange 修改名称时文件的扩展名是否发生变化
 */
data class RenameResult(val newPath: String, val error: String = "", val extChange: Boolean = false)

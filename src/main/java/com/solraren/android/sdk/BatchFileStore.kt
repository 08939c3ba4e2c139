/*
 * Persists serialized replay batches as files in a replay subdirectory of the app files location,
 * each named by a numeric id. storeBatch creates the files, listBatchIds reports their ids in
 * ascending order, and loadBatch and deleteBatch address one file by such an id. enforceSizeLimit
 * wipes the whole directory once it outgrows the cap, and all disk access goes through the
 * injected FileStorageUtil.
 */
package com.solraren.android.sdk

import com.solraren.android.common.features.logging.Logger
import com.solraren.android.common.utils.FileStorageUtil
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal class BatchFileStore {
    private val logger = Logger("BatchWriterReader")
    private val replayDirectory: String
    /**
     * Shared across concurrent storeBatch calls, so atomic increments give distinct low bits to
     * files written in the same millisecond.
     */
    private val fileCounter = AtomicInteger(0)
    private val storageUtil: FileStorageUtil
    private val maxStorageSize: Long

    constructor(appFilesLocation: String) : this(
        appFilesLocation,
        FileStorageUtil(),
        20971520L
    )

    constructor(
        appFilesLocation: String,
        storageUtil: FileStorageUtil,
        maxStorageSize: Long
    ) {
        this.replayDirectory = appFilesLocation + File.separator + "cs" + File.separator + "replay"
        this.storageUtil = storageUtil
        this.maxStorageSize = maxStorageSize
    }

    fun storeBatch(batch: StoredBatch) {
        // Timestamp in the upper bits, counter in the lower 19 bits
        val filename = (System.currentTimeMillis() shl 19) + fileCounter.incrementAndGet().toLong() % 524288
        val batchPath = replayDirectory + File.separator + filename
        logger.d("Storing file to path: $batchPath")
        // Recreates the directory on every write, which matters after enforceSizeLimit has deleted
        // it.
        storageUtil.mkdirs(replayDirectory)
        storageUtil.writeBytesToFile(batchPath, batch.toByteArray(), true)
    }

    fun enforceSizeLimit() {
        val directorySize = storageUtil.getPhysicalSize(replayDirectory)
        logger.d("current size of path $replayDirectory is $directorySize bytes")
        // Only a size strictly above the cap triggers deletion, and then every stored batch is
        // removed, not just the oldest.
        if (maxStorageSize < directorySize) {
            logger.d("space used on path $replayDirectory has reached $directorySize bytes. it will be deleted")
            storageUtil.deleteRecursive(File(replayDirectory))
        }
    }

    fun deleteBatch(id: Long) {
        val location = replayDirectory + File.separator + id
        logger.d("deleting file on path: $location")
        if (!storageUtil.deleteFileOrFolder(location)) {
            logger.e("failed to delete file for, file $id in path $location")
        }
    }

    fun loadBatch(id: Long): StoredBatch {
        logger.d("Retrieving file content for id $id")
        val location = replayDirectory + File.separator + id
        val bytes = storageUtil.readFileContentAsBytes(location)
        return StoredBatch.BatchParser.parse(bytes)
    }

    fun listBatchIds(): ArrayList<Long> {
        val batches = ArrayList<Long>()
        val listBatches = storageUtil.listFolder(replayDirectory)
        // A failed listing yields an empty list, and file names that are not numbers are logged
        // and skipped.
        if (listBatches == null) {
            logger.w("error while listing folder, returning an empty array.")
        } else {
            for (batch in listBatches) {
                try {
                    val batchId = batch.toLong()
                    batches.add(batchId)
                } catch (e: NumberFormatException) {
                    logger.e(e, "Failed to parse the file name $batch to Long")
                }
            }
            batches.sort()
        }
        return batches
    }
}

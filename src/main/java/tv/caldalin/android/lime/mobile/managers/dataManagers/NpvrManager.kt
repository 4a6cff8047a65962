/*
 * Manages network recordings (NPVR) for the app: scheduling single programs and series, cancelling
 * them, looking up the recording quota, and loading recorded programs with parental access-level
 * filtering. Most methods submit a blocking job to the app's thread pool with execute, call
 * NpvrWorker or the NPVR DAO there, and pass exactly one callback invocation back through the
 * scheduler's handleResult. Exceptions are loadNpvrQuotaStatusList, which runs on the caller's
 * thread and fills the shared listNpvrQuotaStatus, and getOrLoadRecord and loadRecord, which call
 * NpvrWorker directly and also store the found record on the passed EPGDomain.
 */
package tv.caldalin.android.lime.mobile.managers.dataManagers

import tv.caldalin.android.lime.mobile.app.BaseApp
import tv.caldalin.android.lime.mobile.content.ChannelWorker
import tv.caldalin.android.lime.mobile.content.MetaDataManager
import tv.caldalin.android.lime.mobile.content.NpvrWorker
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain
import tv.caldalin.android.lime.mobile.db.domen.RecordedProgramDomain
import tv.caldalin.android.lime.mobile.db.domen.ServiceDomain
import tv.caldalin.android.lime.mobile.exeptions.EmptyResultException
import tv.caldalin.android.lime.mobile.utils.AccessLevelUtils
import tv.caldalin.android.sdk.SdkException
import tv.caldalin.android.sdk.sdp.dao.NPVRDAO
import tv.caldalin.android.sdk.sdp.objects.QuotaStatus
import tv.caldalin.android.sdk.sdp.objects.ServiceType

/**
 * Callers normally reach it through the companion's getInstance, so listNpvrQuotaStatus is shared
 * by everyone who uses that instance.
 */
class NpvrManager() {

    /**
     * Quotas whose serviceId matches an NPVR channel-package service; emptied and rebuilt on each
     * loadNpvrQuotaStatusList call, and written nowhere else.
     */
    val listNpvrQuotaStatus: MutableList<QuotaStatus> = ArrayList()

    interface ICallback<T> {
        fun onSuccess(obj: T)
        fun onError(e: Throwable)
    }

    /**
     * The quota argument is untyped and defaults to null; the create methods here always pass the
     * non-null result of the NpvrWorker create call.
     */
    interface ICallbackWithQuotaStatus<T> {
        fun onSuccess(obj: T, quotaStatus: Any? = null)
        fun onError(e: Throwable)
    }

    /**
     * A non-null quota result from NpvrWorker counts as success; the program for epgId is then
     * re-read from the content resolver so the callback receives its current state.
     */
    fun createRecord(epgId: Long, callback: ICallbackWithQuotaStatus<RecordedProgramDomain>) {
        BaseApp.getThreadPoolScheduler().execute {
            val quotaStatus = NpvrWorker.createRecord(epgId)
            if (quotaStatus != null) {
                val program = NpvrWorker.getProgramById(BaseApp.getInstance().contentResolver, epgId)
                BaseApp.getThreadPoolScheduler().handleResult { callback.onSuccess(program, quotaStatus) }
            } else {
                BaseApp.getThreadPoolScheduler().handleResult { callback.onError(EmptyResultException()) }
            }
        }

    }

    /**
     * The worker reports only a boolean, so success carries no value and failure is always
     * EmptyResultException.
     */
    fun removeRecord(recordId: Long, callback: ICallback<Void?>) {
        BaseApp.getThreadPoolScheduler().execute {
            val isRemoved = NpvrWorker.removeRecord(recordId)

            when {
                isRemoved -> BaseApp.getThreadPoolScheduler().handleResult { callback.onSuccess(null) }
                else -> BaseApp.getThreadPoolScheduler().handleResult { callback.onError(EmptyResultException()) }
            }
        }
    }

    /**
     * Works like createRecord but schedules a whole series by seriesNumber; epgId only picks which
     * program is re-read and returned.
     */
    fun createRecordSeries(epgId: Long, seriesNumber: String, callback: ICallbackWithQuotaStatus<RecordedProgramDomain>) {
        BaseApp.getThreadPoolScheduler().execute {
            val quotaStatus = NpvrWorker.createRecordSeries(epgId, seriesNumber)
            if (quotaStatus != null) {
                val program = NpvrWorker.getProgramById(BaseApp.getInstance().contentResolver, epgId)
                BaseApp.getThreadPoolScheduler().handleResult { callback.onSuccess(program, quotaStatus) }
            } else {
                BaseApp.getThreadPoolScheduler().handleResult { callback.onError(EmptyResultException()) }
            }
        }
    }

    /**
     * The cancel itself uses only seriesNumber; epgId serves afterwards to reload that one program
     * so the caller sees its updated state.
     */
    fun cancelRecordSeries(epgId: Long, seriesNumber: String, callback: ICallback<RecordedProgramDomain>) {
        BaseApp.getThreadPoolScheduler().execute {
            val isRemoved = NpvrWorker.cancelRecordSeries(seriesNumber)
            when {
                isRemoved -> {
                    val record = NpvrWorker.getProgramById(BaseApp.getInstance().contentResolver, epgId)
                    BaseApp.getThreadPoolScheduler().handleResult { callback.onSuccess(record) }
                }
                else -> BaseApp.getThreadPoolScheduler().handleResult { callback.onError(EmptyResultException()) }
            }
        }
    }

    /**
     * Delivers the first quota whose serviceId equals the id of an NPVR channel-package service,
     * checking services in load order.
     */
    fun getNpvrQuotaStatus(callback: ICallback<QuotaStatus?>) {
        BaseApp.getThreadPoolScheduler().execute {

            val npvrDao = MetaDataManager.getFactoryDAO()?.npvrdao as NPVRDAO
            var serviceId: Long? = null

            val services = ServiceDomain.load(BaseApp.getInstance().contentResolver)
            val npvrServices = arrayListOf<ServiceDomain>()
            for (service in services) {
                // Identity comparison is enough here because enum constants are singletons.
                if (service.service.type === ServiceType.NPVRCHANNELPACKAGE) {
                    npvrServices.add(service)
                }
            }
            try {
                for (service in npvrServices) {
                    // The quota list is fetched again from the DAO for each NPVR service, so one
                    // service means one request.
                    val quotaStatusList = npvrDao.quotaStatus()
                    if (service != null && quotaStatusList != null && quotaStatusList.size > 0) {
                        serviceId = service.service.id

                        for (quota in quotaStatusList) {
                            // The quota's serviceId is converted with toLong so it can be compared
                            // with the service's Long id, e.g. service id 42 matches a quota with
                            // serviceId 42.
                            if (serviceId == quota.serviceId?.toLong()) {
                                BaseApp.getThreadPoolScheduler().handleResult { callback.onSuccess(quota) }
                                // Leaves the whole job so the fallback error below is not also
                                // delivered.
                                return@execute
                            }
                        }
                    }
                }
                // Reached when there are no NPVR services, the DAO returns null or an empty list,
                // or no quota matches.
                BaseApp.getThreadPoolScheduler().handleResult { callback.onError(EmptyResultException()) }
            } catch (e: SdkException) {
                e.printStackTrace()
                BaseApp.getThreadPoolScheduler().handleResult { callback.onError(e) }
            }
        }
    }

    /**
     * Loads the NPVR quota statuses into listNpvrQuotaStatus without any callback.
     */
    fun loadNpvrQuotaStatusList() {
        // Runs synchronously on the caller's thread. Unlike getNpvrQuotaStatus it collects every
        // matching quota for every NPVR service, and an SdkException partway through leaves the
        // quotas already added in the list.
        listNpvrQuotaStatus.clear()
        val npvrDao = MetaDataManager.getFactoryDAO()?.npvrdao as NPVRDAO
        var serviceId: Long? = null

        val services = ServiceDomain.load(BaseApp.getInstance().contentResolver)
        val npvrServices = arrayListOf<ServiceDomain>()
        for (service in services) {
            if (service.service.type === ServiceType.NPVRCHANNELPACKAGE) {
                npvrServices.add(service)
            }
        }
        try {
            for (service in npvrServices) {
                val quotaStatusList = npvrDao.quotaStatus()
                if (service != null && quotaStatusList != null && quotaStatusList.size > 0) {
                    serviceId = service.service.id

                    for (quota in quotaStatusList) {
                        if (serviceId == quota.serviceId?.toLong()) {
                            listNpvrQuotaStatus.add(quota)
                        }
                    }
                }
            }
        } catch (e: SdkException) {
            e.printStackTrace()
        }
    }

    /**
     * Records blocked by the maximum access level are dropped; a null result and an all-blocked or
     * empty list both end in EmptyResultException, e.g. three records that are all blocked give
     * onError, not an empty success.
     */
    fun getRecords(callback: ICallback<List<RecordedProgramDomain>>) {
        BaseApp.getThreadPoolScheduler().execute {
            val records = NpvrWorker.loadRecords()
            if (records != null) {
                val filteredRecords = arrayListOf<RecordedProgramDomain>()
                for (record in records) {
                    val state = AccessLevelUtils.isAccessByAccessLevel(BaseApp.getInstance().applicationContext, record.npvrRecord.epg.accessLevelId)
                    if (state != AccessLevelUtils.AccessLevelState.BLOCKED_BY_MAX_ACCESS_LEVEL) {
                        filteredRecords.add(record)
                    }
                }
                if (filteredRecords.size > 0) {
                    BaseApp.getThreadPoolScheduler().handleResult { callback.onSuccess(filteredRecords) }
                    return@execute
                }
            }
            BaseApp.getThreadPoolScheduler().handleResult { callback.onError(EmptyResultException()) }
        }
    }

    fun getRecord(epgId: Long, callback: ICallback<RecordedProgramDomain>) {
        BaseApp.getThreadPoolScheduler().execute {
            val record = NpvrWorker.loadRecordById(epgId)
            if (record != null) {
                // The access check reads the record's stored EPG, before that EPG is replaced
                // below.
                val state = AccessLevelUtils.isAccessByAccessLevel(BaseApp.getInstance().applicationContext, record.npvrRecord.epg.accessLevelId)
                if (state != AccessLevelUtils.AccessLevelState.BLOCKED_BY_MAX_ACCESS_LEVEL) {
                    val epg = ChannelWorker.loadEPGById(BaseApp.getInstance(), epgId)
                    // Overwrites the record's EPG with the one loaded from ChannelWorker; if none
                    // is found it becomes null.
                    record.npvrRecord.epg = epg?.epg

                    BaseApp.getThreadPoolScheduler().handleResult { callback.onSuccess(record) }
                    return@execute
                }
            }
            BaseApp.getThreadPoolScheduler().handleResult { callback.onError(EmptyResultException()) }
        }
    }

    /**
     * The local lookup runs on the caller's thread; only when it finds nothing is
     * NpvrWorker.loadRecordByEpgId used, and the callback then fires wherever that call delivers
     * it. The EPG must have a non-null id or the !! throws.
     */
    fun getOrLoadRecord(epg: EPGDomain, callback: ICallback<RecordedProgramDomain?>) {
        val record = NpvrWorker.getByEpgId(BaseApp.getInstance().applicationContext, epg.epg.id!!)
        if (record == null) {
            NpvrWorker.loadRecordByEpgId(epg.epg.id!!, object : ICallback<RecordedProgramDomain?> {
                override fun onSuccess(obj: RecordedProgramDomain?) {
                    if (obj != null) {
                        // Only a non-null result is stored, so an existing recordedProgram is not
                        // cleared by an empty load.
                        epg.recordedProgram = obj
                    }

                    callback.onSuccess(obj)
                }

                override fun onError(e: Throwable) {
                    callback.onError(e)
                }

            })
        } else {
            // On a local hit the record is returned as is and epg.recordedProgram is not updated.
            callback.onSuccess(record)
        }
    }

    /**
     * Always goes through NpvrWorker.loadRecordByEpgId, skipping the local lookup that
     * getOrLoadRecord tries first.
     */
    fun loadRecord(epg: EPGDomain, callback: ICallback<RecordedProgramDomain?>) {
        NpvrWorker.loadRecordByEpgId(epg.epg.id!!, object : ICallback<RecordedProgramDomain?> {
            override fun onSuccess(obj: RecordedProgramDomain?) {
                if (obj != null) {
                    epg.recordedProgram = obj
                }

                callback.onSuccess(obj)
            }

            override fun onError(e: Throwable) {
                callback.onError(e)
            }

        })
    }



    /**
     * Holds one instance created when the companion is initialized; getInstance always returns
     * that same object.
     */
    companion object {
        private val instance =
            NpvrManager()

        fun getInstance(): NpvrManager {
            return instance
        }
    }
}

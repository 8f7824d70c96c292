/*
 * Keeps one current chat in step between the remote APIs and local storage, keyed by the chat id
 * held in chatDatastore. startChat has to run first: it fetches and stores a chat token, creates
 * the chat remotely under a generated uuid, stores the returned id, saves the customer and inserts
 * the mapped row. Every other method reads that stored id. fetchChat refreshes the row from the
 * network, loadChat chooses cache or network, the two getters resolve users from the row, and
 * updateAgent links an agent to it.
 */
package app.chat.data

import app.chat.data2.DataSource
import com.melvinia.beacon.internal.chat.api.ChatApi
import com.melvinia.beacon.internal.chat.data.local.db.ChatEnvelopeDB
import com.melvinia.beacon.internal.chat.data.local.db.ChatEnvelopeDao
import com.melvinia.beacon.internal.chat.data.local.db.UserDefaults
import com.melvinia.beacon.internal.chat.data.local.db.UserEntity
import com.melvinia.beacon.internal.chat.model.Mapper
import com.melvinia.beacon.internal.chat.model.UserApi
import com.melvinia.beacon.internal.ui.api.BeaconApi
import com.melvinia.beacon.internal.ui.model.TimelineEvent
import com.melvinia.beacon.model.BeaconUser

internal class ChatRepository(
    private val chatIdGenerator: IdGenerator,
    private val beaconApiClient: BeaconApi,
    private val chatApiClient: ChatApi,
    private val chatDatastore: ChatStorage,
    private val chatDao: ChatEnvelopeDao,
    private val userRepo: UserDbStore,
    private val mapper: Mapper
) {

    /**
     * Returns null when there is no row for the stored chat id or the row has no agent id;
     * otherwise it looks the agent up in userRepo.
     */
    fun getCachedChat(): UserEntity? {
        val chatId = chatDatastore.getChatId()
        return chatDao.findById(chatId)?.agentId?.let { userRepo.getUser(it) }
    }

    /**
     * Resolves the customer rather than the agent, and never returns null: with no row, or a null
     * lookup, it falls back to a default customer.
     */
    fun getChatOrEmpty(): UserEntity {
        val chatId = chatDatastore.getChatId()
        return chatDao.findById(chatId)?.let {
            userRepo.getUser(it.customerId)
        } ?: UserDefaults.createCustomer()
    }

    /**
     * CACHE only reads the local row, which may be null; any other source goes to the network
     * through fetchChat, which also rewrites the row.
     */
    suspend fun loadChat(source: DataSource): ChatEnvelopeDB? {
        return if (source == DataSource.CACHE) {
            val chatId = chatDatastore.getChatId()
            chatDao.findById(chatId)
        } else {
            fetchChat()
        }
    }

    suspend fun startChat(
        email: String,
        user: BeaconUser,
        timeline: List<TimelineEvent>,
        text: String
    ): ChatEnvelopeDB {

        // The token is fetched for the user's name and stored before the remote chat is created.
        val chatToken = beaconApiClient.getChatToken(user.name)
        chatDatastore.setChatToken(chatToken)

        val uuid = chatIdGenerator.generateUuid()
        val apiChat = chatApiClient.startChat(uuid, email, timeline, text)
        // Every later read of the chat id in this class, including fetchChat and updateAgent,
        // targets the chat stored here.
        chatDatastore.setChatId(apiChat.id)
        userRepo.saveUser(apiChat.customer)

        val chat = mapper.mapToDb(apiChat)
        // Inserted as a new row; fetchChat and updateAgent later change this same row through
        // update calls.
        chatDao.insert(chat)
        return chat
    }

    suspend fun fetchChat(): ChatEnvelopeDB {
        val chatId = chatDatastore.getChatId()
        val apiChat = chatApiClient.getChat(chatId)
        val db =  mapper.mapToDb(apiChat)
        // Uses update, so it relies on the row that startChat inserted for this chat id.
        chatDao.update(db)
        return db
    }

    /**
     * An agent without an id is ignored completely: it is neither saved nor linked to the chat.
     */
    fun updateAgent(agent: UserApi) {
        agent.id?.let {
            userRepo.saveUser(agent)
            chatDao.updateAgentId(it, chatDatastore.getChatId())
        }
    }
}

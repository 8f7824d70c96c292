/*
 * Answers every BeaconApi call without any network traffic. Read methods parse fixed JSON strings
 * from the companion object with one shared Moshi instance, and write methods return fixed values.
 * Arguments such as page numbers, ids, queries and form values are never read, so each call
 * returns the same data every time. Every method except getAttachment and getChatToken suspends
 * through simulateDelay, some before parsing and some after. The only state shared between calls
 * is the Moshi instance and the immutable strings, so the methods may be called in any order.
 */
package com.melvinia.beacon.internal.ui.api

import app.chat.inject.AppHelpers
import app.beacon.ui.intent.Attachment
import app.beacon.ui.intent.FormFieldValues
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionsApi
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.BeaconAgentsApi
import com.melvinia.beacon.internal.ui.model.BeaconConversation
import com.melvinia.beacon.internal.ui.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.ui.model.BeaconConversationsApi
import com.melvinia.beacon.internal.ui.model.BeaconConversationsCountApi
import com.melvinia.beacon.internal.ui.model.BeaconCustomField
import com.melvinia.beacon.internal.ui.model.BeaconCustomFieldApi
import com.melvinia.beacon.internal.ui.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.ui.model.TimelineEvent
import com.melvinia.beacon.internal.ui.model.TokenApi
import com.melvinia.beacon.model.BeaconUser
import com.squareup.moshi.Moshi
import okhttp3.ResponseBody

/**
 * The JSON here is fixed, so any change to a model class's field names or types must be mirrored
 * in the matching string, or parsing in that method throws or yields different values.
 */
internal class MockBeaconApi : BeaconApi {

    companion object {
        /**
         * Parsed into TokenApi by getChatToken. Only its token field is read, and that value is
         * handed back unchanged as an opaque string.
         */
        private val tokenJson = """
        {
            "token":"eyJ0eXAiOiJKV1QiLCJhbGciOiJIUzI1NiJ9.eyJzdWIiOiIyNlFwdGZNTVM4dHVrNnVPRTBocnpjZnRoYmNJRWpPODNBdTBnUFp0RzdDbHJJeE41eGFvZjFKdllnMjJSV2tldzRTcE1qSFJRRzkyV0JJQ2xGcEFwS2JSeTYvamsxcUNBMFVOelI5UnU2N2N1Lzk2QThlWllna2xHbTl3VjVHejRUcUFXUFZlWUM5cUdZY3VtNEJuUkZGNnFvQUZHRXlwOUJDMXVjV3FoZHhNT0tEZ3AzS0RKRUkzQXpKUmlreENEdzhQZHZDK0ZyK055UzRhK0VYSVBaM1NtRURtY3BReUY4bjBPRHZ3N1Vhekl5UGdmU2srNVRuSUJPNVFwYUZSOUMwN3JEakFiNmE2VXg5RERPS0tYTXdVSXlLdGhkRXpCUUZicEFiUE1kNVJ3MUhqWmxSc0VFRkx3NXdzckJTMlVaK2pNeWxSSzRGNGVxaEN5UHJRYXI3RzdkYTM0RmREeFdNVkJjQ1gxZ09razNIYm15NUpGR3hmS3h0ZVVndjNYK1NrZ3ZLR1ZFY2pKejJVKzNJdEtwODM4eXpjU09aQUZJQnY0a25jekxOM3JwazlOL0dHMktsTmlWT016RjJod0F0QkRMNndNVEQzcXlvUm9hT3NNeHpJUFlzOGw0MFZTOVp5U29PYzBJVEhzd0F1ZVN2TjFBQVk3NmkyNUd1ckNQZzJINjE1UDJyc2hFT2I0NmphaDdSTWF4eWNldlNmVy9ObHB4VmwyemlReXBWeVdId1hQSXpxdG1NZjl4SUptMkpVVzhJdUZvYUVJVVAyc3RTTEpGUFA5S0hzVGxobWI4dlFCV1FGcU1wcnBPSE5FUytNSUVzNlhHc3U5MHZhamozdU02L3l2dG9sUit1Nkx1LzJraWRQV2VEckR5bDQzMkVWZkVnUkpFNFFweDI0VjFycU44ZWR0YUVKK2hVTXhUMzlQZVkzMERGSU1RdXU0Kytjd3p1eTZuZXl4WGRFdVZWay8wQTBqalBCUW5lVlNnRks6Vm9KbE1RL3Rla0Jna1dOYyIsImlzcyI6ImJlYWNvbi1hcGkiLCJleHAiOjE1NTY3MTgxMDAsImlhdCI6MTU1NjcxNDUwMCwianRpIjoiOWU0MzczNmUtNjliNi00MWNkLWJiYTctN2U2MWUwZDcyMDc2In0.kJ1C4kE9EJfc6NCOIMgOSlkUj1Fn9V9-G5qBT_PA7uw"
        }
        """

        /**
         * Read by getBeaconConfig into BeaconConfig. The nested display, messaging, contactForm
         * and labels objects must match the shapes of the model's properties for the parse to
         * succeed; Moshi skips keys the model does not declare.
         */
        private val beaconConfigJson = """
        {
            "id": "beaconId",
            "name":"Beacon 1",
            "display": {
                "style":"iconAndText",
                "text":"text label",
                "textAlign":"left",
                "iconImage":"beacon",
                "color":"#32a8d9",
                "postiton":"right",
                "zIndex":1050,
                "showPoweredBy":true
            },
            "docsEnabled":true,
            "messagingEnabled": true,
            "messaging": {
                "expectedResponseTime": "hrs",
                "authType":"basic",
                "chatEnabled":true,
                "contactForm":{
                    "showName":false,
                    "showSubject":false,
                    "allowAttachments":true,
                    "customFieldsEnabled":true,
                    "showGetInTouch":true
                }
            },
            "labels": {
                "searchLabel":"What can we help you with?",
                "noResultsLabel":"Our own text for no results"
            }
         }
        """

        /**
         * Single article for getArticleById. The same content, including its two related entries,
         * comes back for whatever articleId is requested.
         */
        private val articleJson = """
            {
                "id":"52b467e9e4b0a3b4e5ec644c",
                "name":"Manage multiple Docs sites",
                "text":"<html><body><p> You might want to create different Docs ss.&nbsp</p></body></html>",
                "related":[
                    {
                        "id":"524db929e4b0c2199a391f39",
                        "name":"Email commands ",
                        "url":"http://docs.acmedesk.example/article/43-email-commands"
                    },
                    {
                        "id":"52b5b007e4b0a3b4e5ec64da",
                        "name":"How mailboxes work in Acme Desk",
                        "url":"http://docs.acmedesk.example/article/231-mailboxes"
                    }
                ],
                "url":"http://docs.acmedesk.example/article/229-multiple-docs-sites"
            }
        """

        /**
         * Holds five suggestion items on one line. Three are of type article and carry id, name
         * and url; two are of type link and carry url and text. getSuggestions passes every item
         * to the converter, so the converter must handle both shapes.
         */
        private val articleSuggestionsJson = """
            {"items":[{"type":"article","suggestion":{"id":"54f0a3e8e4b086c0c096a1de","name":"Mock working with variables","url":"http://docs.sample-customer.example/article/468-variables"}},{"type":"article","suggestion":{"id":"525552b4e4b0fc33a10a7ca1","name":"Forward from Outlook.com and Office365","url":"http://docs.sample-customer.example/article/76-office-outlook-forwarding"}},{"type":"article","suggestion":{"id":"525216e7e4b00055e61de9d4","name":"Enable and respond to email notifications","url":"http://docs.sample-customer.example/article/67-email-notifications"}},{"type":"link","suggestion":{"url":"http://acmedesk.example","text":"Acme Desk"}},{"type":"link","suggestion":{"url":"http://bbc.co.uk","text":"BBC News"}}]}
        """

        /**
         * Two search results with paging that reports page 1 of 4 at pageSize 20 and count 75,
         * since 75 divided by 20 rounds up to 4. searchForArticles ignores page, so a request for
         * page 2 returns these same two items and the same paging block.
         */
        private val articleSearchJson = """
        {
           "items":[
              {
                 "id":"524db929e4b0c2199a391f39",
                 "name":"Mock Email commands ",
                 "preview":"Email commands allow you to update Acme Desk conversations via your email client...",
                 "url":"http://docs.acmedesk.example/article/43-email-commands"
              },
              {
                 "id":"52b5b007e4b0a3b4e5ec64da",
                 "name":"Mock How mailboxes work in Acme Desk",
                 "preview":"A mailbox in Acme Desk is like any other inbox: it holds email. Your support team will work ...",
                 "url":"http://docs.acmedesk.example/article/231-mailboxes"
              }
           ],
           "paging" : {
              "page" : 1,
              "pages" : 4,
              "pageSize" : 20,
              "count" : 75
           }
        }
        """

        /**
         * Two conversations for getConversations, each with first and last thread summaries and
         * two participants. The paging block matches the search data: page 1 of 4, pageSize 20,
         * count 75.
         */
        private val conversationsJson = """
        {
           "items":[
              {
                 "id":1234,
                 "threadCount": 5,
                 "subject":"Mock I need help!",
                 "firstThread": {
                    "preview": "I’d like a refund for this month’s subscription as your service has been consistenly crashing",
                    "createdAt": "2015-06-12T11:39:00Z",
                    "createdBy": {
                        "type": "customer",
                        "name": "Jamie Rivers",
                        "initials": "JR",
                        "image": "https://images.acmedesk.example/users/4.541.png"
                    }
                 },
                 "lastThread": {
                    "preview": "Mock Sorry About that, it looks like",
                    "createdAt": "2015-06-12T10:35:00Z",
                    "createdBy": {
                        "type": "user",
                        "name": "Riley Stone",
                        "initials": "RS",
                        "image": "https://images.acmedesk.example/users/4.541.png"
                    }
                 },
                 "participants": [
                    {
                      "name":"Riley Stone",
                      "initials":"RS",
                      "image":"https://cdn.acmedesk.example/users/120359.49685.png"
                    },
                    {
                      "name":"Jordan Lake",
                      "initials":"JL",
                      "image":"https://cdn.acmedesk.example/users/120359.49685.png"
                    }
                 ]
              },
              {
                 "id":1234,
                 "threadCount": 5,
                 "subject":"I need help!",
                 "firstThread": {
                    "preview": "I need help adding a team member",
                    "createdAt": "2015-06-12T11:39:00Z",
                    "createdBy": {
                        "type": "customer",
                        "name": "Jamie Rivers",
                        "initials": "JR",
                        "image": "https://images.acmedesk.example/users/4.541.png"
                    }
                 },
                 "lastThread": {
                    "preview": "Sorry About that, it looks like",
                    "createdAt": "2015-06-12T10:35:00Z",
                    "createdBy": {
                        "type": "user",
                        "name": "Riley Stone",
                        "initials": "RS",
                        "image": "https://images.acmedesk.example/users/4.541.png"
                    }
                 },
                 "participants": [
                    {
                      "name":"Riley Stone",
                      "initials":"RS",
                      "image":"https://cdn.acmedesk.example/users/120359.49685.png"
                    },
                    {
                      "name":"Jordan Lake",
                      "initials":"JL",
                      "image":"https://cdn.acmedesk.example/users/120359.49685.png"
                    }
                 ]
              }
           ],
           "paging" : {
              "page" : 1,
              "pages" : 4,
              "pageSize" : 20,
              "count" : 75
           }
        }


            """

        /**
         * One conversation for getConversation. It has two threads nested under threads.items with
         * their own paging block, and each thread lists one entry under uploadAttachmentStates.
         */
        private val conversationJson = """
        {
          "id":1234,
          "subject":"I need help!",
          "participants": [
            {
              "name":"Riley Stone",
              "initials":"RS",
              "image":"https://cdn2.acmedesk.example/users/1.1.jpg"
            },
            {
              "name":"Jordan Lake",
              "initials":"JL",
              "image":"https://cdn2.acmedesk.example/users/1.2.jpg"
            }
           ],
           "threads": {
               "items":[
                {
                   "id":1234,
                   "createdAt": "2016-09-20T13:25:06Z",
                   "body": "Hello can you help me please ...",
                   "createdBy": {
                      "type": "user",
                      "name": "Riley Stone",
                      "initials": "RS",
                      "image": "https://images.acmedesk.example/users/4.541.png"
                    },
                    "uploadAttachmentStates" : [ {
                      "id" : 1,
                      "createdAt" : "2015-06-12T11:39:00Z",
                      "mimeType" : "mime type",
                      "filename" : "file.jpg"
                    }]
                },
                {
                   "id":1235,
                   "createdAt": "2016-09-20T13:25:06Z",
                   "body": "Of course sir, what do you need?",
                   "createdBy": {
                      "type": "user",
                      "name": "Morgan Hale",
                      "initials": "MH",
                      "image": "https://cdn.acmedesk.example/users/120359.49685.png"
                    },
                    "uploadAttachmentStates" : [ {
                      "id" : 1,
                      "createdAt" : "2015-06-12T11:39:00Z",
                      "mimeType" : "mime type",
                      "filename" : "file.jpg"
                    }]
                }
             ],
             "paging" : {
                "page" : 1,
                "pages" : 4,
                "pageSize" : 20,
                "count" : 75
             }
          }
        }
        """

        /**
         * Five agents for getAgents, each with name, initials and image. getAgents returns only
         * the items list, not the wrapper object.
         */
        private val agentsJson = """
        {
            "items": [
                {
                    "name": "Casey Wren",
                    "initials": "CW",
                    "image": "https://images.acmedesk.example/users/4338.494.jpg"
                },
                {
                    "name": "Drew Parker",
                    "initials": "DP",
                    "image": "https://images.acmedesk.example/users/4359.536.jpg"
                },
                {
                    "name": "Buddy Tester",
                    "initials": "BT",
                    "image": "https://images.acmedesk.example/users/4351.538.jpg"
                },
                {
                    "name": "Quinn Ashby",
                    "initials": "QA",
                    "image": "https://avatars.acmedesk.example/avatar/placeholder"
                },
                {
                    "name": "Taylor Reed",
                    "initials": "TR",
                    "image": "https://images.acmedesk.example/users/4351.538.jpg"
                }
            ]
        }
        """

        /**
         * Two custom fields for getCustomFields. The first is a non-required single-line field
         * with an empty options list; the second is a required dropdown with two options. A form
         * built from them therefore shows one free-text field and one choice field.
         */
        private val customFieldsJson = """
        {
            "items": [{
              "id":5,
              "required":false,
              "type":"singleline",
              "name":"Trello Card",
              "options":[]
           },
           {
              "id":2,
              "required":true,
              "type":"dropdown",
              "name":"Favorite Color",
              "options":[
                 {
                    "id":1,
                    "label":"red"
                 },
                 {
                    "id":5,
                    "label":"blue"
                 }
              ]
           }
        ]
        }
            """

        /**
         * Count returned by getConversationsCount. The value 75 equals the count in the paging
         * block of conversationsJson, so the total and the list paging agree.
         */
        private val conversationsCountJson = """
            {
                "count" : 75
            }
            """

        /**
         * Three threads for getConversationThreads with paging of page 3 of 4, pageSize 10 and
         * count 32; 32 over 10 rounds up to 4 pages. Every thread has type message, customerViewed
         * false and an empty attachments list.
         */
        private val conversationThreadsJson = """
           {
            "items": [{
                "id": 1637063678,
                "createdAt": "2018-06-08T09:19:16.000Z",
                "body": "Best",
                "type": "message",
                "customerViewed": false,
                "preview": "Best",
                "createdBy": {
                    "type": "self",
                    "name": "Robin",
                    "initials": "R",
                    "image": "https://cdn.acmedesk.example/customer-avatar/07.png"
                },
                "attachments": []
            }, {
                "id": 1637059200,
                "createdAt": "2018-06-08T09:16:11.000Z",
                "body": "Test",
                "type": "message",
                "customerViewed": false,
                "preview": "Test",
                "createdBy": {
                    "type": "self",
                    "name": "Robin",
                    "initials": "R",
                    "image": "https://cdn.acmedesk.example/customer-avatar/07.png"
                },
                "attachments": []
            }, {
                "id": 1637034514,
                "createdAt": "2018-06-08T08:59:46.000Z",
                "body": "This is a ALLL my message",
                "type": "message",
                "customerViewed": false,
                "preview": "This is a ALLL my message",
                "createdBy": {
                    "type": "self",
                    "name": "Robin",
                    "initials": "R",
                    "image": "https://cdn.acmedesk.example/customer-avatar/07.png"
                },
                "attachments": []
            }],
            "paging": {
                "page": 3,
                "pages": 4,
                "pageSize": 10,
                "count": 32
            }
        }
        """
    }

    /**
     * One Moshi instance built with no custom adapters or factories and shared by every parsing
     * method. It is reused on each call rather than rebuilt.
     */
    private val moshi = Moshi.Builder().build()

    // region API Calls

    override suspend fun getConversations(page: Int): BeaconConversationsApi {
        // Parsing happens before the delay, so a malformed string fails at once instead of after
        // the pause. page is ignored, so every page returns the same two conversations.
        val result = moshi.adapter(BeaconConversationsApi::class.java)
            .fromJson(conversationsJson)
        simulateDelay()
        // fromJson returns null only when the JSON is the literal null, which would make this
        // throw NullPointerException. With the string above it returns the parsed value.
        return result!!
    }

    /**
     * articleId is ignored; every id yields the same article.
     */
    override suspend fun getArticleById(articleId: String): BeaconArticleDetails {
        val result = moshi.adapter(BeaconArticleDetails::class.java)
            .fromJson(articleJson)
        simulateDelay()
        return result!!
    }

    override suspend fun getAgents(): List<BeaconAgent> {
        // Here the delay comes first, so parse errors surface only after the pause. The trailing
        // ?.items!! throws NullPointerException if either the parsed object or its items list is
        // null.
        simulateDelay()
        return moshi.adapter(BeaconAgentsApi::class.java)
            .fromJson(agentsJson)
            ?.items!!
    }

    override suspend fun getBeaconConfig(): BeaconConfig {
        // Nothing here catches exceptions, so any exception Moshi throws while parsing propagates
        // directly to the caller.
        simulateDelay()
        return moshi.adapter(BeaconConfig::class.java)
            .fromJson(beaconConfigJson)!!
    }

    override suspend fun getSuggestions(): List<ArticleApi> {
        val result = moshi.adapter(BeaconArticlesSuggestionsApi::class.java)
            .fromJson(articleSuggestionsJson)

        // A new converter is created on each call. Its map method turns each suggestion item,
        // whether article or link, into the ArticleApi that the return type needs.
        val mapper = BeaconArticlesSuggestionConverter()
        simulateDelay()

        // Unlike the other parsers this one does not use !!: a null result or null items gives an
        // empty list. With the string above the list has five entries, one per item, in the same
        // order.
        return result?.items?.map {
            mapper.map(it)
        } ?: emptyList()
    }

    /**
     * Shared pause used by every method except getAttachment and getChatToken. It passes 1500 to
     * AppHelpers.Helpers.delay and, being a suspend function, can only be called from the other
     * suspend methods.
     */
    private suspend fun simulateDelay() {
        AppHelpers.Helpers.delay(1500)
    }

    /**
     * The attachment is never read. Every upload reports the same fixed id string, so several
     * uploads in one form all share that id.
     */
    override suspend fun uploadAttachment(attachment: Attachment): String {
        simulateDelay()
        return "MOCK_ATTACHMENT_ID"
    }

    /**
     * conversationId and page are both ignored. Any page number returns the page 3 data in the
     * string, so paging logic driven by page numbers sees page 3 every time.
     */
    override suspend fun getConversationThreads(conversationId: String, page: Int): BeaconConversationThreadsApi {
        val result = moshi.adapter(BeaconConversationThreadsApi::class.java)
            .fromJson(conversationThreadsJson)
        simulateDelay()
        return result!!
    }

    /**
     * conversationId is ignored; the result is always the conversation with its two threads.
     */
    override suspend fun getConversation(conversationId: String): BeaconConversation {
        val result = moshi.adapter(BeaconConversation::class.java)
            .fromJson(conversationJson)

        simulateDelay()
        return result!!
    }

    /**
     * None of the four arguments is read, so form values, custom field values, timeline events and
     * extra fields are dropped. After the pause it returns a fixed conversation id string.
     */
    override suspend fun sendReply(
        formValues: FormFieldValues,
        customFieldValues: List<BeaconCustomFieldValue>,
        timelineEvents: List<TimelineEvent>,
        fields: Map<String, String>
    ): String {

        simulateDelay()
        return "MOCK_CONVO_ID"
    }

    override suspend fun getConversationsCount(): Int {
        val result = moshi.adapter(BeaconConversationsCountApi::class.java)
            .fromJson(conversationsCountJson)
        simulateDelay()
        // Returns the count field of the parsed object, which is 75 with the string above; a null
        // parse result throws NullPointerException here.
        return result!!.count
    }

    /**
     * Accepts any token, including an empty one, and reports success after the pause.
     */
    override suspend fun registerPushToken(token: String): Boolean {
        simulateDelay()
        return true
    }

    /**
     * The user is never inspected; every call reports BeaconCustomerStatus.UPDATED.
     */
    override suspend fun identifyCustomer(user: BeaconUser): BeaconCustomerStatus {
        simulateDelay()
        return BeaconCustomerStatus.UPDATED
    }

    /**
     * query and page are ignored. An empty query or any other query returns the same two results
     * with the same paging.
     */
    override suspend fun searchForArticles(query: String, page: Int): BeaconArticleSearchApi {
        val result = moshi.adapter(BeaconArticleSearchApi::class.java)
            .fromJson(articleSearchJson)

        simulateDelay()
        return result!!
    }

    /**
     * Only pauses. conversationId, tag and tags are not used and nothing is returned, so the call
     * completes normally after the pause unless the delay itself throws.
     */
    override suspend fun setConversationTags(conversationId: String, tag: String, tags: List<String>) {
        simulateDelay()
    }

    override suspend fun downloadThreadAttachment(conversationId: String, attachmentId: String): ResponseBody {
        simulateDelay()
        throw RuntimeException("MOCK not implemented")
    }

    /**
     * Reports success for any conversationId after the pause.
     */
    override suspend fun subscribeToConversation(conversationId: String): Boolean {
        simulateDelay()
        return true
    }

    /**
     * Follows the same pattern as getAgents: delay first, then parse and unwrap items with !!. The
     * list holds two fields, in the order they appear in the string.
     */
    override suspend fun getCustomFields(): List<BeaconCustomField> {
        simulateDelay()
        return moshi.adapter(BeaconCustomFieldApi::class.java)
            .fromJson(customFieldsJson)
            ?.items!!
    }

    override suspend fun getAttachment(
        attachmentId: String
    ): ResponseBody {
        throw RuntimeException("MOCK not implemented")
    }

    /**
     * customerId is ignored, and there is no simulateDelay here, so this returns without the pause
     * the other methods take.
     */
    override suspend fun getChatToken(
        customerId: String
    ): String {
        val result = moshi.adapter(TokenApi::class.java)
            .fromJson(tokenJson)

        // Falls back to the literal N/A when parsing yields null or a null token, rather than
        // throwing as the methods using !! do.
        return result?.token ?: "N/A"
    }

    // endregion
}

/*
 * Groups fixed long event identifiers by app screen or feature, as enums nested in one holder
 * class, each implementing ZAEventProtocol. Every constant passes its number to its enum's
 * constructor at class initialisation, and callers read it back through getValue or the public
 * eventId field; nothing changes afterwards. The same constant name recurs across enums with
 * different numbers, so the enclosing enum decides the id: Ping gives 2066396576654 in Alarms_ but
 * 2066387585977 in Tools.
 */
package com.zoho.zanalytics;

public class ZAEvents {

	public enum AlarmDetails_Workflow implements ZAEventProtocol{
		/**
		 * Execute is the only constant, so this enum maps to exactly one id.
		 */
		Execute((long) 2066386393028L);

		public final long eventId;
		/**
		 * The constructor takes a boxed Long, so each (long) literal is autoboxed and then unboxed
		 * into the primitive field. None of the literals is null, so the unboxing cannot throw.
		 */
		AlarmDetails_Workflow(Long id){
			this.eventId = id;
		}
		/**
		 * Returns the same number as eventId, for example 2066386393028 for Execute.
		 */
		public long getValue()
		{
			return this.eventId;
		}	
	}

	/**
	 * Holds only OpenFilter, and Alarms_ below defines its own OpenFilter with a different number,
	 * so the two are not interchangeable.
	 */
	public enum Alarms implements ZAEventProtocol{
		OpenFilter((long) 2066385228739L);

		public final long eventId;
		Alarms(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}	
	}

	/**
	 * Each id is passed explicitly rather than derived from ordinal(), so reordering these nine
	 * constants leaves their numbers unchanged.
	 */
	public enum Alarms_ implements ZAEventProtocol{
		OpenFilter((long) 2066396541795L),
		Search((long) 2066396558383L),
		Ping((long) 2066396576654L),
		Clear((long) 2066396617075L),
		Traceroute((long) 2066396617971L),
		Acknowledge((long) 2066396651127L),
		UnAcknowledge((long) 2066396669412L),
		AddNotes((long) 2066396692233L),
		Delete((long) 2066396712198L);

		public final long eventId;
		Alarms_(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * Reuses names from Alarms_ with its own numbers. Unacknowledge is spelled with a lowercase a
	 * here but UnAcknowledge elsewhere, and valueOf is case-sensitive, so mapping names between
	 * these enums must match exactly.
	 */
	public enum Alarms_LongPress implements ZAEventProtocol{
		AddNotes((long) 2066385580849L),
		Acknowledge((long) 2066385598410L),
		Unacknowledge((long) 2066386014789L),
		Clear((long) 2066386031357L),
		Delete((long) 2066386031897L);

		public final long eventId;
		Alarms_LongPress(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * Separate from AlarmDetails: Acknowledge here yields 2094571718082, while
	 * AlarmDetails.Acknowledge yields 2066386069813.
	 */
	public enum AlarmDetails_APM implements ZAEventProtocol{
		Acknowledge((long) 2094571718082L),
		Clear((long) 2094571718088L),
		UnAcknowledge((long) 2094571718090L);

		public final long eventId;
		AlarmDetails_APM(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * With ten constants, this is the largest group in the class.
	 */
	public enum AlarmDetails implements ZAEventProtocol{
		Share((long) 2066386069177L),
		Acknowledge((long) 2066386069813L),
		UnAcknowledge((long) 2066386088319L),
		Clear((long) 2066386109071L),
		Delete((long) 2066386109644L),
		AddNotes((long) 2066386125307L),
		Ping((long) 2066386125896L),
		Traceroute((long) 2066386157422L),
		OpenDeviceDetails((long) 2066386202048L),
		Workflow((long) 2066386202629L);

		public final long eventId;
		AlarmDetails(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * MonitorDetails.Ping (2094571718622) and Monitoring_DeviceDetails.Ping (2066387047758) are
	 * different ids despite the shared name.
	 */
	public enum MonitorDetails implements ZAEventProtocol{
		Ping((long) 2094571718622L),
		Manage((long) 2094571718626L),
		UnManage((long) 2094571718630L),
		PollNow((long) 2094571718634L);

		public final long eventId;
		MonitorDetails(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * Ping and Traceroute here differ from the same-named constants in Tools and AlarmDetails.
	 */
	public enum Monitoring_Devices implements ZAEventProtocol{
		OpenFilter((long) 2066386884388L),
		Search((long) 2066386928234L),
		Ping((long) 2066386928772L),
		Traceroute((long) 2066386989318L);

		public final long eventId;
		Monitoring_Devices(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * Workflow's number 2066487359904 sits apart from the 20663870… range of the other constants
	 * in this enum, which shows each id is set by hand rather than computed.
	 */
	public enum Monitoring_DeviceDetails implements ZAEventProtocol{
		ShowAvailabilityGraph((long) 2066387047058L),
		Ping((long) 2066387047758L),
		Traceroute((long) 2066387103431L),
		Manage((long) 2066387103889L),
		UnManage((long) 2066387160895L),
		SuppressAlarms((long) 2066387211566L),
		Workflow((long) 2066487359904L);

		public final long eventId;
		Monitoring_DeviceDetails(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * Each single-constant enum here (Monitoring_URLs, Monitoring_Subnets, DownDevices) holds only
	 * a Search id of its own.
	 */
	public enum Monitoring_URLs implements ZAEventProtocol{
		Search((long) 2066387550302L);

		public final long eventId;
		Monitoring_URLs(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * SuppressAlarms here is distinct from Monitoring_DeviceDetails.SuppressAlarms.
	 */
	public enum Monitoring_BusinessViews implements ZAEventProtocol{
		Search((long) 2066387474743L),
		SuppressAlarms((long) 2066387522379L);

		public final long eventId;
		Monitoring_BusinessViews(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	public enum Monitoring_Subnets implements ZAEventProtocol{
		Search((long) 2066410702934L);

		public final long eventId;
		Monitoring_Subnets(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * Search and OpenFilter for interfaces have numbers of their own, separate from the device
	 * list's.
	 */
	public enum Monitoring_Interfaces implements ZAEventProtocol{
		Search((long) 2066387257322L),
		OpenFilter((long) 2066387349190L);

		public final long eventId;
		Monitoring_Interfaces(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * The name DownDevices is also a constant of Dashboard: ZAEvents.DownDevices is this enum,
	 * while ZAEvents.Dashboard.DownDevices is a constant with id 2066384801207.
	 */
	public enum DownDevices implements ZAEventProtocol{
		Search((long) 2066387585224L);

		public final long eventId;
		DownDevices(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * ActiveAlarms and DownDevices name dashboard entries, not the Alarms or DownDevices enums.
	 */
	public enum Dashboard implements ZAEventProtocol{
		ActiveAlarms((long) 2066384784221L),
		DownDevices((long) 2066384801207L),
		Search((long) 2066384801894L),
		WidgetClick((long) 2066385210367L);

		public final long eventId;
		Dashboard(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * Seven tool actions, each with its own id and none shared with the device screens.
	 */
	public enum Tools implements ZAEventProtocol{
		Ping((long) 2066387585977L),
		SNMPPing((long) 2066387613425L),
		Traceroute((long) 2066387613841L),
		IpToMac((long) 2066387634494L),
		MacToIp((long) 2066387651308L),
		ResolveDns((long) 2066387651702L),
		ScanQr((long) 2066387667406L);

		public final long eventId;
		Tools(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * SubnetSelected and ShowMacAddressDetails appear only in this group.
	 */
	public enum Tools_MacIpList implements ZAEventProtocol{
		SubnetSelected((long) 2066387782993L),
		ShowMacAddressDetails((long) 2066387805614L);

		public final long eventId;
		Tools_MacIpList(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * Logout and Edit in this group share no ids with Login or Settings.
	 */
	public enum More implements ZAEventProtocol{
		Edit((long) 2066387829651L),
		Logout((long) 2066387853173L),
		Feedback((long) 2066387853669L),
		RateUs((long) 2066387876237L);

		public final long eventId;
		More(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * Settings holds two ids, and AllowScreenshot is not tied to the SSL groups.
	 */
	public enum Settings implements ZAEventProtocol{
		SetApplock((long) 2066387900021L),
		AllowScreenshot((long) 2066387927813L);

		public final long eventId;
		Settings(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * DomainAuthentication and RadiusAuthentication carry numbers separate from Domain and Radius,
	 * so each pair names two different events.
	 */
	public enum Login implements ZAEventProtocol{
		Radius((long) 2066384696485L),
		Domain((long) 2066384715389L),
		LocalAuthentication((long) 2066384730429L),
		Demo((long) 2066384747283L),
		TroubleShoot((long) 2066396980115L),
		DomainAuthentication((long) 2095262045517L),
		RadiusAuthentication((long) 2095262045523L);

		public final long eventId;
		Login(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	public enum HandshakeException implements ZAEventProtocol{
		/**
		 * The constant's name starts with a lowercase letter, so valueOf lookups must use
		 * sslhandshakeException exactly.
		 */
		sslhandshakeException((long) 2127412274031L);

		public final long eventId;
		HandshakeException(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * SSLExpiry and ExpiryAllowed are separate ids, kept apart from SelfSigned's Allowed and
	 * Cancel.
	 */
	public enum SSL implements ZAEventProtocol{
		SSLExpiry((long) 2129827883615L),
		ExpiryAllowed((long) 2129829535011L);

		public final long eventId;
		SSL(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	public enum SelfSigned implements ZAEventProtocol{
		Allowed((long) 2129829666769L),
		Cancel((long) 2129829741805L);

		public final long eventId;
		SelfSigned(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}

	/**
	 * Search here (2066715405942) is distinct from every other Search constant in the class.
	 */
	public enum Notifications_DeviceList implements ZAEventProtocol{
		Search((long) 2066715405942L),
		Save((long) 2066715426952L);

		public final long eventId;
		Notifications_DeviceList(Long id){
			this.eventId = id;
		}
		public long getValue()
		{
			return this.eventId;
		}
	}
}
